package com.aldelin.patrolcheck.database.greendao;

import java.util.Date;

/**
 * 短语实体类
 */
public class ShortNote {

    private Long id;
    private String userName;
    private String content;
    private Date date;

    public ShortNote() {
    }

    public ShortNote(Long id) {
        this.id = id;
    }

    public ShortNote(Long id, String userName, String content, Date date) {
        this.id = id;
        this.userName = userName;
        this.content = content;
        this.date = date;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
