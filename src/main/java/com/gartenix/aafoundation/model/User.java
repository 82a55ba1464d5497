/*
 * Holds a user account as string fields only, each exposed through a plain getter and setter. It
 * declares no JSON conversion of its own, so any conversion comes from what Entity provides.
 * Yes/no values such as admin and is_delete are kept as text, not booleans, and no setter
 * validates or normalises its input.
 */
package com.gartenix.aafoundation.model;

public final class User extends Entity
{
    private String address;
    /**
     * Stored as text exactly as received; callers decide which strings mean true.
     */
    private String admin;
    private String card_number;
    private String channel;
    private String description;
    private String email;
    private String id;
    private String image_path;
    private String is_delete;
    private String mobile;
    private String mobile_short;
    private String name;
    private String password;
    private String qq;
    private String real_name;
    /**
     * The school id and school name are set separately, and nothing here keeps them in step.
     */
    private String school_id;
    private String school_name;
    private String sex;
    /**
     * Kept separately from is_delete; nothing in this class keeps the two consistent.
     */
    private String status;
    private String telephone;
    private String wechat;

    /**
     * 地址
     *
     * @return
     */
    public final String getAddress()
    {
        return this.address;
    }

    /**
     * 是否是管理员
     *
     * @return
     */
    public final String getAdmin()
    {
        return this.admin;
    }

    /**
     * 卡号
     *
     * @return
     */
    public final String getCard_number()
    {
        return this.card_number;
    }

    /**
     * 渠道
     *
     * @return
     */
    public final String getChannel()
    {
        return this.channel;
    }

    /**
     * 描述
     *
     * @return
     */
    public final String getDescription()
    {
        return this.description;
    }

    /**
     * 邮箱
     *
     * @return
     */
    public final String getEmail()
    {
        return this.email;
    }

    /**
     * id
     *
     * @return
     */
    public final String getId()
    {
        return this.id;
    }

    /**
     * 头像
     *
     * @return
     */
    public final String getImage_path()
    {
        return this.image_path;
    }

    /**
     * 是否删除
     *
     * @return
     */
    public final String getIs_delete()
    {
        return this.is_delete;
    }

    /**
     * 手机
     *
     * @return
     */
    public final String getMobile()
    {
        return this.mobile;
    }

    /**
     * 短手机号
     *
     * @return
     */
    public final String getMobile_short()
    {
        return this.mobile_short;
    }

    /**
     * 名字
     *
     * @return
     */
    public final String getName()
    {
        return this.name;
    }

    /**
     * 密码
     *
     * @return
     */
    public final String getPassword()
    {
        return this.password;
    }

    /**
     * qq
     *
     * @return
     */
    public final String getQq()
    {
        return this.qq;
    }

    /**
     * 真实姓名
     *
     * @return
     */
    public final String getReal_name()
    {
        return this.real_name;
    }

    /**
     * 选校ID
     *
     * @return
     */
    public final String getSchool_id()
    {
        return this.school_id;
    }

    /**
     * 学校名
     *
     * @return
     */
    public final String getSchool_name()
    {
        return this.school_name;
    }

    /**
     * 性別
     *
     * @return
     */
    public final String getSex()
    {
        return this.sex;
    }

    /**
     * 账号状体（education 认证过了，normal 未认证，delete 删除）
     *
     * @return
     */
    public final String getStatus()
    {
        return this.status;
    }

    /**
     * 紧急电话
     *
     * @return
     */
    public final String getTelephone()
    {
        return this.telephone;
    }

    /**
     * Wechat账号
     *
     * @return
     */
    public final String getWechat()
    {
        return this.wechat;
    }

    /**
     * 地址
     *
     * @param address
     */
    public final void setAddress(String address)
    {
        this.address = address;
    }

    /**
     * 是否是管理员
     *
     * @param admin
     */
    public final void setAdmin(String admin)
    {
        this.admin = admin;
    }

    /**
     * 卡号
     *
     * @param card_number
     */
    public final void setCard_number(String card_number)
    {
        this.card_number = card_number;
    }

    /**
     * 渠道
     *
     * @param channel
     */
    public final void setChannel(String channel)
    {
        this.channel = channel;
    }

    /**
     * 描述
     *
     * @param description
     */
    public final void setDescription(String description)
    {
        this.description = description;
    }

    /**
     * 邮箱
     *
     * @param email
     */
    public final void setEmail(String email)
    {
        this.email = email;
    }

    /**
     * id
     *
     * @param id
     */
    public final void setId(String id)
    {
        this.id = id;
    }

    /**
     * 头像
     *
     * @param image_path
     */
    public final void setImage_path(String image_path)
    {
        this.image_path = image_path;
    }

    /**
     * 是否删除
     *
     * @param is_delete
     */
    public final void setIs_delete(String is_delete)
    {
        this.is_delete = is_delete;
    }

    /**
     * 手机
     *
     * @param mobile
     */
    public final void setMobile(String mobile)
    {
        this.mobile = mobile;
    }

    /**
     * 短手机号
     *
     * @param mobile_short
     */
    public final void setMobile_short(String mobile_short)
    {
        this.mobile_short = mobile_short;
    }

    /**
     * 名字
     *
     * @param name
     */
    public final void setName(String name)
    {
        this.name = name;
    }

    /**
     * 密码
     *
     * @param password
     */
    public final void setPassword(String password)
    {
        this.password = password;
    }

    /**
     * qq
     *
     * @param qq
     */
    public final void setQq(String qq)
    {
        this.qq = qq;
    }

    /**
     * 真实姓名
     *
     * @param real_name
     */
    public final void setReal_name(String real_name)
    {
        this.real_name = real_name;
    }

    /**
     * 选校ID
     *
     * @param school_id
     */
    public final void setSchool_id(String school_id)
    {
        this.school_id = school_id;
    }

    /**
     * 学校名
     *
     * @param school_name
     */
    public final void setSchool_name(String school_name)
    {
        this.school_name = school_name;
    }

    /**
     * 性別
     *
     * @param sex
     */
    public final void setSex(String sex)
    {
        this.sex = sex;
    }

    /**
     * 账号状体（education 认证过了，normal 未认证，delete 删除）
     *
     * @param status
     */
    public final void setStatus(String status)
    {
        // Accepts any string, not only the three statuses described above.
        this.status = status;
    }

    /**
     * 紧急电话
     *
     * @param telephone
     */
    public final void setTelephone(String telephone)
    {
        this.telephone = telephone;
    }

    /**
     * Wechat账号
     *
     * @param wechat
     */
    public final void setWechat(String wechat)
    {
        this.wechat = wechat;
    }
}
