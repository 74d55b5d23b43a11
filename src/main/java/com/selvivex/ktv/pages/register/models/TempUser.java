/*
 * Holds the result of a login step, sent as Serializable: a status string, the login type, the
 * user's info, a recommended user's info, and forbidden, invite and register-reward details.
 * Callers use needRegister and isLoginByPhoneOwn to choose the next step.
 */
package com.selvivex.ktv.pages.register.models;

import com.selvivex.ktv.models.SimpleUserInfo;

import java.io.Serializable;

public class TempUser implements Serializable{
    /**
     * Bump this value whenever the serialized fields change, or stored or passed instances will
     * not deserialize.
     */
    private static final long serialVersionUID = 2l;

    public static final int TYPE_PHONE_OWN = 1;
    //login type
    public int loginType = 0;

    public String getStat() {
        return stat;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }

    private String stat;



    /**
     * True only when loginType equals TYPE_PHONE_OWN (1), so the default of 0 gives false.
     */
    public boolean isLoginByPhoneOwn(){
        return loginType == TYPE_PHONE_OWN;
    }

    public boolean needRegister(){
        // The literal is on the left, so a null stat gives false instead of throwing.
        return "register".equals(stat);
    }

    public SimpleUserInfo getUserdata() {
        return userdata;
    }

    private SimpleUserInfo userdata;

    public SimpleUserInfo getRecommend_data() {
        return recommend_data;
    }

    private SimpleUserInfo recommend_data;

    private Forbidden forbidden;

    public Forbidden getForbidden() {
        return forbidden;
    }

    public void setForbidden(Forbidden forbidden) {
        this.forbidden = forbidden;
    }

    private InviteInfo invite_info;
    private RewardInfo register_reward;

    public InviteInfo getInvite_info() {
        return invite_info;
    }

    public void setInvite_info(InviteInfo invite_info) {
        this.invite_info = invite_info;
    }

    public RewardInfo getRegister_reward() {
        return register_reward;
    }

    public void setRegister_reward(RewardInfo register_reward) {
        this.register_reward = register_reward;
    }

}
