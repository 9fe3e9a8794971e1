/*
 * Row-shaped record of a device: name, type, device_id, creator name, creation time and
 * camera_id_list, all Strings, plus a boxed Long id. Like camera_info, it has a constructor with
 * id, one without id that leaves id null, and an empty one. toString prints every field.
 */
package com.yt.ythyflylibrary.base.db;

import java.io.Serializable;

// 设备表
public class device_info implements Serializable {
    /**
     * Boxed Long, so null can stand for an unassigned id. getId returns it as is, and unboxing a
     * null to long throws NullPointerException.
     */
    private Long id;
    private String device_name;
    private String device_type;
    private String device_id;
    /**
     * Kept as a plain string with no format applied, so sorting or comparing by it is a string
     * comparison unless the caller parses it.
     */
    private String create_time;
    private String create_name;
    /**
     * A single String, not a list type. The class neither splits nor checks it, so how several
     * camera ids are packed into it is set by the code that writes it.
     */
    private String camera_id_list;

    /**
     * All six arguments are Strings in field order, so swapping any two still compiles.
     */
    public device_info(String device_name, String device_type, String device_id, String create_time, String create_name, String camera_id_list) {
        this.device_name = device_name;
        this.device_type = device_type;
        this.device_id = device_id;
        this.create_time = create_time;
        this.create_name = create_name;
        this.camera_id_list = camera_id_list;
    }
    public device_info(Long id, String device_name, String device_type,
            String device_id, String create_time, String create_name,
            String camera_id_list) {
        this.id = id;
        this.device_name = device_name;
        this.device_type = device_type;
        this.device_id = device_id;
        this.create_time = create_time;
        this.create_name = create_name;
        this.camera_id_list = camera_id_list;
    }
    public device_info() {
    }

    public String getCamera_id_list() {
        return camera_id_list;
    }

    public String getCreate_name() {
        return create_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public String getDevice_type() {
        return device_type;
    }

    public Long getId() {
        return id;
    }

    public void setCamera_id_list(String camera_id_list) {
        this.camera_id_list = camera_id_list;
    }

    public void setCreate_name(String create_name) {
        this.create_name = create_name;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and id is not, so a null string prints as
        // 'null'.
        return "device_info{" +
                "id=" + id +
                ", device_name='" + device_name + '\'' +
                ", device_type='" + device_type + '\'' +
                ", device_id='" + device_id + '\'' +
                ", create_time='" + create_time + '\'' +
                ", create_name='" + create_name + '\'' +
                ", camera_id_list='" + camera_id_list + '\'' +
                '}';
    }
}
