/*
 * Row-shaped record with a boxed Long id, a user name held in task_name and a password in
 * pass_word, both plain strings. It has no toString, so printing it gives Object's default text of
 * class name and hash.
 */
package com.yt.ythyflylibrary.base.db;

import java.io.Serializable;

// 登录表
public class login_info implements Serializable{
    private Long id;
    private String task_name; //用户名
    private String pass_word; //密码

    public login_info(Long id, String task_name, String pass_word) {
        this.id = id;
        this.task_name = task_name;
        this.pass_word = pass_word;
    }
    public login_info() {
    }

    public Long getId() {
        return id;
    }

    public String getPass_word() {
        return pass_word;
    }

    public String getTask_name() {
        return task_name;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPass_word(String pass_word) {
        this.pass_word = pass_word;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }
}
