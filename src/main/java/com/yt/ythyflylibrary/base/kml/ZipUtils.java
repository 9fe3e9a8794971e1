package com.yt.ythyflylibrary.base.kml;

import android.os.Environment;

import com.blankj.utilcode.util.CleanUtils;
import com.yt.ythyflylibrary.base.surround.ProgressLoadingDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zips a file or directory tree, and prepares the storage root directory.
 */
public class ZipUtils {
	private  ProgressLoadingDialog dialog;

	/**
	 * 功能描述：压缩文件或目录
	 * @param srcFileString 要压缩的文件或目录
	 * @param zipFileString 压缩完成的zip路径
	 * @throws Exception
	 */
	public void ZipFolder(ProgressLoadingDialog dialog,String srcFileString, String zipFileString) throws Exception {
		// Entry names start from the source's own name. Exceptions from opening or compressing are
		// rethrown once the opened streams have been closed.
		this.dialog=dialog;
		//创建ZIP
		ZipOutputStream outZip = null;
		FileOutputStream inputStream=null;
		Exception error = null;
		try{
			inputStream=new FileOutputStream(new File(zipFileString));
			outZip = new ZipOutputStream(inputStream);
			//创建文件
			File file = new File(srcFileString);
			//压缩


				compress(file, outZip, file.getName());

			outZip.flush();
			outZip.close();
			inputStream.close();
			return;
		}catch (Exception e){
			error = e;
		}
		// Reached only after a failure; it closes whichever streams were opened.
		try{
			if (outZip!=null){
				outZip.close();
			}
			if (inputStream!=null){
				inputStream.close();
			}


		}catch (IOException e){

		}
		if (error != null) {
			throw error;
		}

	}
	/**
	 * 功能描述：压缩文件
	 * */
	private static void compress(File sourceFile,   ZipOutputStream zos,  String name) throws IOException {

		byte[] buf = new byte[2048];
		if(sourceFile.isFile()) {
			// 压缩单个文件
			// 压缩后的文件名

			zos.putNextEntry(new ZipEntry(name));
			
			// copy文件到zip输出流中
			int len;
			// The file is streamed in 2048-byte chunks, and its entry is closed before the next
			// one starts.
			FileInputStream in = new FileInputStream(sourceFile);
			try {
				while ((len = in.read(buf)) != -1) {
					zos.write(buf, 0, len);
				}
				zos.closeEntry();
			} finally {
				in.close();
			}
		} else {
			File[] listFiles = sourceFile.listFiles();
			// A null listing or an empty folder still gets a "name/" entry, so the folder appears
			// in the archive.
			if(listFiles == null || listFiles.length == 0) {
				// 空文件夹的处理
				zos.putNextEntry(new ZipEntry(name + "/"));
				// 没有文件，不需要文件的copy
				zos.closeEntry();
			}else {
				// 递归压缩文件夹下的文件
				for (File file : listFiles) {
					// Names are joined with "/" whatever the platform separator, giving entries
					// like "dir/sub/file".
					compress(file, zos, name + "/" + file.getName());
				}
			}
		}
	}
	/**
	 * Returns a fresh instance each call, so none is shared.
	 */
	public static ZipUtils getInstance() {
		return new ZipUtils();
	}

	/**
	 * Zips the file or directory zipFilePath into zippedFilePath, entry names starting from its name.
	 */
	public static void zipFile(String zipFilePath, String zippedFilePath) throws IOException {
		File paramsDir = new File(zipFilePath);
		File zipFile = new File(zippedFilePath);
// 使用 FileOutputStream 和 ZipOutputStream 创建zip文件输出流
		FileOutputStream fos = new FileOutputStream(zipFile);
		ZipOutputStream zos = new ZipOutputStream(fos);
		try {
			compress(paramsDir, zos, paramsDir.getName());
		} finally {
			try {
				zos.close();
			} finally {
				fos.close();
			}
		}
	}
	public static void createSDCardDir(String rootPath) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
   //取得sd卡文件路径
			Environment.getExternalStorageDirectory();
			File path = new File(rootPath);
			// Existing contents are cleaned before the directory is created if absent. Nothing
			// happens when external storage is not mounted.
			CleanUtils.cleanCustomDir(rootPath);
			if (!path.exists()) {
   //若不存在，创建目录
				path.mkdirs();
			}
		}
	}
}
