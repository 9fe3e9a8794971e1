/*
 * Holds one task's record as forty fields: thirty-seven Strings, the boxed Longs id and sum_spot,
 * and the primitive long is_fly. An object is filled in one of three ways: through the no-argument
 * constructor plus setters, through the full constructor, or through the ten-argument constructor,
 * which leaves the other thirty fields at their defaults. Every getter and setter only reads or
 * writes its field, with no checks or conversions. It implements Serializable, and all of its
 * field types are serializable too, so Java serialization can write a whole instance.
 */
package com.yt.ythyflylibrary.base.db;

import java.io.Serializable;

public class task_info implements Serializable {
    //任务id
    private Long id;
    //任务名称
    private String task_name;
    //是否可编辑
    private String is_edit;
    /**
     * Like every String field here, route_type is stored exactly as given: no constructor or
     * setter checks it for null, for emptiness or for format.
     */
    private String route_type;
    //航高
    private String fly_height;
    //航速
    private String fly_speed;
    private String task_type;
    //相机
    private String camera_name;
    /**
     * p_route, h_route, b_distance, route_list and record_route are plain Strings that this class
     * never parses. With is_edit, route_type, fly_height, fly_speed and task_type they make up the
     * ten values that the short constructor fills.
     */
    private String p_route;
    private String h_route;
    private String b_distance;
    private String route_list;
    private String record_route;
    /**
     * Unlike record_route just above it, recovery_route is not set by the short constructor, so it
     * stays null there until setRecovery_route is called.
     */
    private String recovery_route;
    //返航点坐标
    private String fly_breakpoint;
    //飞行地点
    private String fly_spot;
    //创建时间
    private String fly_createtime;
    //完成时间
    private String fly_completetime;
    //图像保存地址
    private String imge_address;
    //关注点数量
    private Long sum_spot;
    //飞行时间
    private String fly_time;
    //是否飞行
    private long is_fly;
    /**
     * interest_spot, breakpoint, flyangle and speed are set only by the full constructor or by
     * their own setters, and toString prints none of them.
     */
    private String interest_spot;
    private String breakpoint;
    private String flyangle;
    private String speed;
    //登陆人手机号码
    private String user_phone;
    /**
     * Kept apart from route_type: each is read and written on its own, and nothing in this class
     * keeps the two consistent.
     */
    private String newRouteType;
    //关联项目id
    private String relevanceId;
    //关联项目名称
    private String relevanceName;
    //飞行开始时间
    private String flyStratTime;
    //飞行结束时间
    private String flyEndTime;
    //拍照对应文件夹路径
    private String picAddress;
    //是否拉取云端照片
    private String pullImgage;
    //是否删除云端照片
    private String deleteImgage;
    //是否进行建模
    private String isModeling;
    //是否上锁
    private String isLock;
    //拍摄长度
    private String textLong;
    //拍摄宽度
    private String textWide;
    //航线模式
    private String mode;

    /**
     * Leaves every reference field null and is_fly at 0, so any value must come from a setter
     * before it is read.
     */
    public task_info() {
    }

    /**
     * Takes all forty fields in declaration order, and the parameter order matches that order.
     * Because thirty-seven of the parameters are Strings, two swapped arguments still compile, so
     * check each position against the field list. sum_spot is a boxed Long and may be null. is_fly
     * is a primitive long, so passing a Long variable that holds null throws NullPointerException
     * on unboxing.
     */
    public task_info(Long id, String task_name, String is_edit, String route_type, String fly_height, String fly_speed,
                     String task_type, String camera_name, String p_route, String h_route, String b_distance, String route_list,
                     String record_route, String recovery_route, String fly_breakpoint, String fly_spot, String fly_createtime,
                     String fly_completetime, String imge_address, Long sum_spot, String fly_time, long is_fly, String interest_spot,
                     String breakpoint, String flyangle, String speed, String user_phone, String newRouteType, String relevanceId,
                     String relevanceName, String flyStratTime, String flyEndTime, String picAddress, String pullImgage,String deleteImgage,String isModeling,
                     String isLock, String textLong, String textWide,String mode) {
        this.id = id;
        this.task_name = task_name;
        this.is_edit = is_edit;
        this.route_type = route_type;
        this.fly_height = fly_height;
        this.fly_speed = fly_speed;
        this.task_type = task_type;
        this.camera_name = camera_name;
        this.p_route = p_route;
        this.h_route = h_route;
        this.b_distance = b_distance;
        this.route_list = route_list;
        this.record_route = record_route;
        this.recovery_route = recovery_route;
        this.fly_breakpoint = fly_breakpoint;
        this.fly_spot = fly_spot;
        this.fly_createtime = fly_createtime;
        this.fly_completetime = fly_completetime;
        this.imge_address = imge_address;
        this.sum_spot = sum_spot;
        this.fly_time = fly_time;
        this.is_fly = is_fly;
        this.interest_spot = interest_spot;
        this.breakpoint = breakpoint;
        this.flyangle = flyangle;
        this.speed = speed;
        this.user_phone = user_phone;
        this.newRouteType = newRouteType;
        this.relevanceId = relevanceId;
        this.relevanceName = relevanceName;
        this.flyStratTime = flyStratTime;
        this.flyEndTime = flyEndTime;
        this.picAddress = picAddress;
        this.pullImgage = pullImgage;
        this.deleteImgage = deleteImgage;
        this.isModeling = isModeling;
        this.isLock = isLock;
        this.textLong = textLong;
        this.textWide = textWide;
        this.mode = mode;
    }

    /**
     * Fills only these ten fields. The other thirty keep their defaults: id and sum_spot are null,
     * is_fly is 0, and the rest are null. For example, an object built here returns null from
     * getId() and getTask_name(), and unboxing getId() into a long throws NullPointerException.
     */
    public task_info(String is_edit, String route_type, String fly_height, String fly_speed,
                     String task_type, String p_route, String h_route, String b_distance, String route_list, String record_route) {
        this.is_edit = is_edit;
        this.route_type = route_type;
        this.fly_height = fly_height;
        this.fly_speed = fly_speed;
        this.task_type = task_type;
        this.p_route = p_route;
        this.h_route = h_route;
        this.b_distance = b_distance;
        this.route_list = route_list;
        this.record_route = record_route;
    }

    /**
     * Each getter returns the stored reference. String and Long are immutable, so a caller cannot
     * change this object through a returned value.
     */
    public String getB_distance() {
        return b_distance;
    }

    public String getBreakpoint() {
        return breakpoint;
    }

    public String getCamera_name() {
        return camera_name;
    }

    public String getDeleteImgage() {
        return deleteImgage;
    }

    public String getFlyEndTime() {
        return flyEndTime;
    }

    public String getFlyStratTime() {
        return flyStratTime;
    }

    public String getFly_breakpoint() {
        return fly_breakpoint;
    }

    public String getFly_completetime() {
        return fly_completetime;
    }

    public String getFly_createtime() {
        return fly_createtime;
    }

    public String getFly_height() {
        return fly_height;
    }

    public String getFly_speed() {
        return fly_speed;
    }

    public String getFly_spot() {
        return fly_spot;
    }

    public String getFly_time() {
        return fly_time;
    }

    public String getFlyangle() {
        return flyangle;
    }

    public String getH_route() {
        return h_route;
    }

    /**
     * Returns the boxed Long, which is null until the full constructor or setId gives it a value.
     * The short constructor never sets it, so guard against null before unboxing.
     */
    public Long getId() {
        return id;
    }

    public String getImge_address() {
        return imge_address;
    }

    public String getInterest_spot() {
        return interest_spot;
    }

    public String getIsLock() {
        return isLock;
    }

    public String getIsModeling() {
        return isModeling;
    }

    public String getIs_edit() {
        return is_edit;
    }

    /**
     * Never null, because the field is a primitive long. It reads 0 unless the full constructor or
     * setIs_fly stored another value.
     */
    public long getIs_fly() {
        return is_fly;
    }

    public String getMode() {
        return mode;
    }

    public String getNewRouteType() {
        return newRouteType;
    }

    public String getP_route() {
        return p_route;
    }

    public String getPicAddress() {
        return picAddress;
    }

    public String getPullImgage() {
        return pullImgage;
    }

    public String getRecord_route() {
        return record_route;
    }

    public String getRecovery_route() {
        return recovery_route;
    }

    public String getRelevanceId() {
        return relevanceId;
    }

    public String getRelevanceName() {
        return relevanceName;
    }

    public String getRoute_list() {
        return route_list;
    }

    public String getRoute_type() {
        return route_type;
    }

    public String getSpeed() {
        return speed;
    }

    /**
     * A boxed Long like id, so it is null after the no-argument or short constructor. Unboxing it
     * then throws NullPointerException.
     */
    public Long getSum_spot() {
        return sum_spot;
    }

    public String getTask_name() {
        return task_name;
    }

    public String getTask_type() {
        return task_type;
    }

    public String getTextLong() {
        return textLong;
    }

    public String getTextWide() {
        return textWide;
    }

    public String getUser_phone() {
        return user_phone;
    }

    /**
     * Each setter stores its argument as given, so null or empty strings pass straight through to
     * the getters and to toString.
     */
    public void setB_distance(String b_distance) {
        this.b_distance = b_distance;
    }

    public void setBreakpoint(String breakpoint) {
        this.breakpoint = breakpoint;
    }

    public void setCamera_name(String camera_name) {
        this.camera_name = camera_name;
    }

    public void setDeleteImgage(String deleteImgage) {
        this.deleteImgage = deleteImgage;
    }

    public void setFlyEndTime(String flyEndTime) {
        this.flyEndTime = flyEndTime;
    }

    public void setFlyStratTime(String flyStratTime) {
        this.flyStratTime = flyStratTime;
    }

    public void setFly_breakpoint(String fly_breakpoint) {
        this.fly_breakpoint = fly_breakpoint;
    }

    public void setFly_completetime(String fly_completetime) {
        this.fly_completetime = fly_completetime;
    }

    public void setFly_createtime(String fly_createtime) {
        this.fly_createtime = fly_createtime;
    }

    public void setFly_height(String fly_height) {
        this.fly_height = fly_height;
    }

    public void setFly_speed(String fly_speed) {
        this.fly_speed = fly_speed;
    }

    public void setFly_spot(String fly_spot) {
        this.fly_spot = fly_spot;
    }

    public void setFly_time(String fly_time) {
        this.fly_time = fly_time;
    }

    public void setFlyangle(String flyangle) {
        this.flyangle = flyangle;
    }

    public void setH_route(String h_route) {
        this.h_route = h_route;
    }

    /**
     * Replaces the id with no uniqueness or null check. Two objects can hold the same id, and
     * setId(null) clears it.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setImge_address(String imge_address) {
        this.imge_address = imge_address;
    }

    public void setInterest_spot(String interest_spot) {
        this.interest_spot = interest_spot;
    }

    public void setIsLock(String isLock) {
        this.isLock = isLock;
    }

    public void setIsModeling(String isModeling) {
        this.isModeling = isModeling;
    }

    public void setIs_edit(String is_edit) {
        this.is_edit = is_edit;
    }

    /**
     * Takes a primitive long, so is_fly can never be null. Callers that hold a Long must unbox it
     * first, which throws if that Long is null.
     */
    public void setIs_fly(long is_fly) {
        this.is_fly = is_fly;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setNewRouteType(String newRouteType) {
        this.newRouteType = newRouteType;
    }

    public void setP_route(String p_route) {
        this.p_route = p_route;
    }

    public void setPicAddress(String picAddress) {
        this.picAddress = picAddress;
    }

    public void setPullImgage(String pullImgage) {
        this.pullImgage = pullImgage;
    }

    public void setRecord_route(String record_route) {
        this.record_route = record_route;
    }

    public void setRecovery_route(String recovery_route) {
        this.recovery_route = recovery_route;
    }

    public void setRelevanceId(String relevanceId) {
        this.relevanceId = relevanceId;
    }

    public void setRelevanceName(String relevanceName) {
        this.relevanceName = relevanceName;
    }

    public void setRoute_list(String route_list) {
        this.route_list = route_list;
    }

    public void setRoute_type(String route_type) {
        this.route_type = route_type;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setSum_spot(Long sum_spot) {
        this.sum_spot = sum_spot;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public void setTask_type(String task_type) {
        this.task_type = task_type;
    }

    public void setTextLong(String textLong) {
        this.textLong = textLong;
    }

    public void setTextWide(String textWide) {
        this.textWide = textWide;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    /**
     * Prints only id through fly_time, the first twenty-one fields in declaration order. is_fly
     * and the eighteen fields after it never appear, so a change to any of them is invisible in
     * this output.
     */
    @Override
    public String toString() {
        // String values are wrapped in single quotes, and null prints as the text null. id and
        // sum_spot are printed without quotes. For example, a no-argument instance after setId(5L)
        // gives task_info{id=5, task_name='null', is_edit='null', … fly_time='null'}.
        return "task_info{" +
                "id=" + id +
                ", task_name='" + task_name + '\'' +
                ", is_edit='" + is_edit + '\'' +
                ", route_type='" + route_type + '\'' +
                ", fly_height='" + fly_height + '\'' +
                ", fly_speed='" + fly_speed + '\'' +
                ", task_type='" + task_type + '\'' +
                ", camera_name='" + camera_name + '\'' +
                ", p_route='" + p_route + '\'' +
                ", h_route='" + h_route + '\'' +
                ", b_distance='" + b_distance + '\'' +
                ", route_list='" + route_list + '\'' +
                ", record_route='" + record_route + '\'' +
                ", recovery_route='" + recovery_route + '\'' +
                ", fly_breakpoint='" + fly_breakpoint + '\'' +
                ", fly_spot='" + fly_spot + '\'' +
                ", fly_createtime='" + fly_createtime + '\'' +
                ", fly_completetime='" + fly_completetime + '\'' +
                ", imge_address='" + imge_address + '\'' +
                ", sum_spot=" + sum_spot +
                ", fly_time='" + fly_time + '\'' +
                '}';
    }
}
