/*
 * Holds a member's name, type, end time, status flag, balance and certification status with plain
 * accessors. Unlike most beans in this package, it is not Serializable.
 */
package com.yt.ythyflylibrary.base.data;

public class MemberBean{

    private String memberName;
    private String memberType;
    /**
     * memberEndTime is kept as a String, so comparing end times needs parsing first. String order
     * matches time order only for fixed-width formats.
     */
    private String memberEndTime;
    private boolean memberStatus;
    /**
     * balance is an int that defaults to 0, so an unset balance cannot be told apart from a real
     * zero.
     */
    private int balance;
    private String certificationStatus;

    public int getBalance() {
        return balance;
    }

    public String getCertificationStatus() {
        return certificationStatus;
    }

    public String getMemberEndTime() {
        return memberEndTime;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getMemberType() {
        return memberType;
    }

    public boolean isMemberStatus() {
        return memberStatus;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setCertificationStatus(String certificationStatus) {
        this.certificationStatus = certificationStatus;
    }

    public void setMemberEndTime(String memberEndTime) {
        this.memberEndTime = memberEndTime;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void setMemberStatus(boolean memberStatus) {
        this.memberStatus = memberStatus;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }
}
