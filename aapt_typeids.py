#!/usr/bin/env python3
"""Gives Debian's aapt (v1) output the type ids that a public.xml asks for.

aapt v1 always makes `attr` the first type (0x01): with a public.xml that pins attr anywhere else it
aborts ("First type is not attr!"). The given R.java (made by aapt2) has anim 0x01 and attr 0x04. So:

  public-for-aapt TRUE_PUBLIC OUT_PUBLIC
      writes a copy of public.xml that aapt v1 accepts: attr pinned at type 0x01 and the type that
      the true file pins at 0x01 moved to attr's true type id (here: attr 0x04 <-> anim 0x01).
  fix TRUE_PUBLIC APK [JAVA_DIR ...]
      after `aapt package -F APK [-J JAVA_DIR]`: renumbers the types of package 0x7f in APK
      (resources.arsc and every compiled XML: manifest, layouts, drawables, ...) and in the R.java
      files under JAVA_DIR so that each type pinned in TRUE_PUBLIC gets its true type id. Entry
      numbers do not change. Unpinned types keep their ids unless a pinned type takes it.
  check TRUE_PUBLIC APK
      reads APK's resources.arsc and reports every pinned name whose id differs (exit 1 if any).

Only the standard library is used.
"""
import re
import struct
import sys
import zipfile
import xml.etree.ElementTree as ET

PKG = 0x7F


def read_public(path):
    """{(type, name): id} from a public.xml."""
    out = {}
    for el in ET.parse(path).getroot().iter('public'):
        out[(el.get('type'), el.get('name'))] = int(el.get('id'), 16)
    return out


def desired_type_ids(public):
    d = {}
    for (t, _), i in public.items():
        tid = (i >> 16) & 0xFF
        if d.setdefault(t, tid) != tid:
            sys.exit('type %s pinned under two type ids' % t)
    return d


# ---------------------------------------------------------------- public-for-aapt
def public_for_aapt(src, dst):
    text = open(src, encoding='utf-8').read()
    want = desired_type_ids(read_public(src))
    a = want.get('attr')
    swap = {}
    if a is not None and a != 1:
        swap = {a: 1, 1: a}
    owner = {v: k for k, v in want.items()}

    rm = Remap(swap)

    def repl(m):
        return m.group(0).replace(m.group(3), '0x%08x' % rm.ident(int(m.group(3), 16)))

    text = re.sub(r'<public\s+type="(\w+)"\s+name="([^"]+)"\s+id="(0x[0-9a-fA-F]+)"', repl, text)
    note = ('<!-- Generated from %s for aapt v1, which needs attr as type 0x01: type ids %s are swapped here\n'
            '     and swapped back in the built APK and R.java by aapt_typeids.py fix. -->\n'
            % (src, ' and '.join('0x%02x (%s)' % (k, owner.get(k, '?')) for k in sorted(set(swap)))))
    text = text.replace('<resources>', note + '<resources>', 1) if swap else text
    open(dst, 'w', encoding='utf-8').write(text)


# ---------------------------------------------------------------- binary formats
def u16(b, o): return struct.unpack_from('<H', b, o)[0]
def u32(b, o): return struct.unpack_from('<I', b, o)[0]
def p32(b, o, v): struct.pack_into('<I', b, o, v)


def string_pool(b, off):
    """Strings of a ResStringPool chunk at off."""
    count, _styles, flags, strings_start = struct.unpack_from('<IIII', b, off + 8)
    hsize = u16(b, off + 2)
    utf8 = bool(flags & (1 << 8))
    res = []
    for i in range(count):
        so = off + strings_start + u32(b, off + hsize + 4 * i)
        if utf8:
            n = b[so]; so += 2 if n & 0x80 else 1          # utf16 length
            n = b[so]
            if n & 0x80:
                n = ((n & 0x7F) << 8) | b[so + 1]; so += 2
            else:
                so += 1
            res.append(bytes(b[so:so + n]).decode('utf-8', 'replace'))
        else:
            n = u16(b, so); so += 2
            if n & 0x8000:
                n = ((n & 0x7FFF) << 16) | u16(b, so); so += 2
            res.append(bytes(b[so:so + 2 * n]).decode('utf-16-le', 'replace'))
    return res


REF_TYPES = (0x01, 0x02, 0x07, 0x08)   # reference, attribute, dynamic reference, dynamic attribute


class Remap:
    def __init__(self, perm):
        self.perm = perm            # old type id -> new type id (package 0x7f only)
        self.count = 0

    def ident(self, v):
        if v >> 24 == PKG and ((v >> 16) & 0xFF) in self.perm:
            n = (v & 0xFF00FFFF) | (self.perm[(v >> 16) & 0xFF] << 16)
            if n != v:
                self.count += 1
            return n
        return v

    def value(self, b, off):
        """A Res_value at off."""
        if b[off + 3] in REF_TYPES:
            p32(b, off + 4, self.ident(u32(b, off + 4)))


def arsc_packages(b):
    """Offsets of the package chunks of a resources.arsc."""
    assert u16(b, 0) == 0x0002, 'not a resource table'
    off = u16(b, 2)
    while off < len(b):
        if u16(b, off) == 0x0200:
            yield off
        off += u32(b, off + 4)


def arsc_type_names(b):
    """{type id: name} of package 0x7f."""
    for po in arsc_packages(b):
        if u32(b, po + 8) != PKG:
            continue
        names = string_pool(b, po + u32(b, po + 268))
        return {i + 1: n for i, n in enumerate(names)}
    sys.exit('no package 0x7f in resources.arsc')


def arsc_entries(b):
    """{(type, name): id} of package 0x7f (every entry, first config that has it)."""
    out = {}
    for po in arsc_packages(b):
        if u32(b, po + 8) != PKG:
            continue
        types = string_pool(b, po + u32(b, po + 268))
        keys = string_pool(b, po + u32(b, po + 276))
        off = po + u16(b, po + 2)
        end = po + u32(b, po + 4)
        while off < end:
            ctype, hsize, csize = u16(b, off), u16(b, off + 2), u32(b, off + 4)
            if ctype == 0x0201:
                tid, flags = b[off + 8], b[off + 9]
                assert not flags & 1, 'sparse type chunk'
                count, estart = u32(b, off + 12), u32(b, off + 16)
                for e in range(count):
                    eo = u32(b, off + hsize + 4 * e)
                    if eo == 0xFFFFFFFF:
                        continue
                    key = keys[u32(b, off + estart + eo + 4)]
                    out.setdefault((types[tid - 1], key), (PKG << 24) | (tid << 16) | e)
            off += csize
    return out


def fix_arsc(b, perm, rm):
    for po in arsc_packages(b):
        if u32(b, po + 8) != PKG:
            continue
        # type names: swap the offsets of the type string pool (the strings stay where they are)
        ts = po + u32(b, po + 268)
        hsize = u16(b, ts + 2)
        count = u32(b, ts + 8)
        flags = u32(b, ts + 16)
        p32(b, ts + 16, flags & ~1)                               # no longer sorted
        offs = [u32(b, ts + hsize + 4 * i) for i in range(count)]
        new = list(offs)
        for old, nw in perm.items():
            new[nw - 1] = offs[old - 1]
        for i, v in enumerate(new):
            p32(b, ts + hsize + 4 * i, v)
        off = po + u16(b, po + 2)
        end = po + u32(b, po + 4)
        while off < end:
            ctype, chsize, csize = u16(b, off), u16(b, off + 2), u32(b, off + 4)
            if ctype in (0x0201, 0x0202):                          # type, type spec
                tid = b[off + 8]
                b[off + 8] = perm.get(tid, tid)
            if ctype == 0x0201:
                assert not b[off + 9] & 1, 'sparse type chunk'
                ecount, estart = u32(b, off + 12), u32(b, off + 16)
                for e in range(ecount):
                    eo = u32(b, off + chsize + 4 * e)
                    if eo == 0xFFFFFFFF:
                        continue
                    ent = off + estart + eo
                    esize, eflags = u16(b, ent), u16(b, ent + 2)
                    if eflags & 0x0001:                            # complex: a bag
                        p32(b, ent + 8, rm.ident(u32(b, ent + 8)))  # parent
                        n = u32(b, ent + 12)
                        m = ent + esize
                        for _ in range(n):
                            p32(b, m, rm.ident(u32(b, m)))          # name (an attr, or an id)
                            rm.value(b, m + 4)
                            m += 12
                    else:
                        rm.value(b, ent + esize)
            off += csize


def fix_xml(b, rm):
    assert u16(b, 0) == 0x0003
    off = u16(b, 2)
    while off < len(b):
        ctype, hsize, csize = u16(b, off), u16(b, off + 2), u32(b, off + 4)
        if ctype == 0x0180:                                        # resource map: attr ids
            for o in range(off + hsize, off + csize, 4):
                p32(b, o, rm.ident(u32(b, o)))
        elif ctype == 0x0102:                                      # start element
            ext = off + hsize
            astart, asize, acount = u16(b, ext + 8), u16(b, ext + 10), u16(b, ext + 12)
            for i in range(acount):
                rm.value(b, ext + astart + i * asize + 12)
        elif ctype == 0x0104:                                      # cdata
            rm.value(b, off + hsize + 4)
        off += csize


def compute_perm(public, actual_names):
    want = desired_type_ids(public)
    actual = {n: i for i, n in actual_names.items()}
    n_slots = max(list(actual_names) + list(want.values()))
    perm = {}
    for t, d in want.items():
        if t not in actual:
            sys.exit('type %s is pinned but not in the table' % t)
        perm[actual[t]] = d
    free_new = [i for i in range(1, n_slots + 1) if i not in perm.values()]
    free_old = [i for i in range(1, n_slots + 1) if i not in perm]
    for o in free_old:                     # unpinned types keep their id where it is free
        if o in free_new:
            perm[o] = o
            free_new.remove(o)
    for o in free_old:
        if o not in perm:
            perm[o] = free_new.pop(0)
    if any(perm[o] > len(actual_names) for o in perm if o in actual_names):
        sys.exit('pinned type id beyond the types aapt wrote: %s' % perm)
    return {o: n for o, n in perm.items() if o != n}


def fix(public_path, apk, java_dirs):
    public = read_public(public_path)
    zin = zipfile.ZipFile(apk)
    arsc = bytearray(zin.read('resources.arsc'))
    names = arsc_type_names(arsc)
    perm = compute_perm(public, names)
    if not perm:
        print('aapt_typeids: type ids already as pinned')
        return
    rm = Remap(perm)
    fix_arsc(arsc, perm, rm)
    items = []
    for info in zin.infolist():
        data = zin.read(info.filename)
        if info.filename == 'resources.arsc':
            data = bytes(arsc)
        elif info.filename.endswith('.xml') and data[:2] == b'\x03\x00':
            x = bytearray(data)
            fix_xml(x, rm)
            data = bytes(x)
        items.append((info, data))
    zin.close()
    with zipfile.ZipFile(apk, 'w') as zout:
        for info, data in items:
            zout.writestr(info, data, compress_type=info.compress_type)
    pat = re.compile(r'0x7f[0-9a-fA-F]{6}')
    rj = Remap(perm)                       # its own count: the printed one is the APK's
    import os
    nfiles = 0
    for d in java_dirs:
        for root, _, files in os.walk(d):
            for f in files:
                if f != 'R.java':
                    continue
                p = os.path.join(root, f)
                s = open(p, encoding='utf-8').read()
                s2 = pat.sub(lambda m: '0x%08x' % rj.ident(int(m.group(0), 16)), s)
                if s2 != s:
                    open(p, 'w', encoding='utf-8').write(s2)
                    nfiles += 1
    print('aapt_typeids: types %s renumbered (%s), %d references, %d R.java files'
          % (', '.join('%s 0x%02x->0x%02x' % (names[o], o, n) for o, n in sorted(perm.items())),
             apk, rm.count, nfiles))


def check(public_path, apk):
    public = read_public(public_path)
    arsc = bytearray(zipfile.ZipFile(apk).read('resources.arsc'))
    have = arsc_entries(arsc)
    bad = [(k, v, have.get(k)) for k, v in sorted(public.items()) if have.get(k) != v]
    for (t, n), v, h in bad:
        print('MISMATCH %s/%s pinned 0x%08x, table %s' % (t, n, v, 'missing' if h is None else '0x%08x' % h))
    print('%d pinned, %d differ' % (len(public), len(bad)))
    return 1 if bad else 0


if __name__ == '__main__':
    a = sys.argv[1:]
    if a[:1] == ['public-for-aapt'] and len(a) == 3:
        public_for_aapt(a[1], a[2])
    elif a[:1] == ['fix'] and len(a) >= 3:
        fix(a[1], a[2], a[3:])
    elif a[:1] == ['check'] and len(a) == 3:
        sys.exit(check(a[1], a[2]))
    else:
        sys.exit(__doc__)
