/*
 * Stand-in for Baidu OCR (com.baidu.ocr.sdk, not served): the fields read from one side of an
 * identity card; a field the image does not carry is null.
 */
package com.baidu.ocr.sdk.model;

/**
 * Holds the side string and one Word per field. recognizeIDCard sets only the fields of the side
 * it was asked for, so the other side's fields stay null, and toString lists all ten values.
 */
public class IDCardResult {

    private String idCardSide;
    // front
    private Word name;
    private Word gender;
    private Word ethnic;
    private Word birthday;
    private Word address;
    private Word idNumber;
    // back
    private Word issueAuthority;
    private Word signDate;
    private Word expiryDate;

    public String getIdCardSide() {
        return idCardSide;
    }

    public void setIdCardSide(String idCardSide) {
        this.idCardSide = idCardSide;
    }

    public Word getName() {
        return name;
    }

    public void setName(Word name) {
        this.name = name;
    }

    public Word getGender() {
        return gender;
    }

    public void setGender(Word gender) {
        this.gender = gender;
    }

    public Word getEthnic() {
        return ethnic;
    }

    public void setEthnic(Word ethnic) {
        this.ethnic = ethnic;
    }

    public Word getBirthday() {
        return birthday;
    }

    public void setBirthday(Word birthday) {
        this.birthday = birthday;
    }

    public Word getAddress() {
        return address;
    }

    public void setAddress(Word address) {
        this.address = address;
    }

    public Word getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(Word idNumber) {
        this.idNumber = idNumber;
    }

    public Word getIssueAuthority() {
        return issueAuthority;
    }

    public void setIssueAuthority(Word issueAuthority) {
        this.issueAuthority = issueAuthority;
    }

    public Word getSignDate() {
        return signDate;
    }

    public void setSignDate(Word signDate) {
        this.signDate = signDate;
    }

    public Word getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(Word expiryDate) {
        this.expiryDate = expiryDate;
    }

    @Override
    public String toString() {
        return "IDCardResult{idCardSide=" + idCardSide
                + ", name=" + name
                + ", gender=" + gender
                + ", ethnic=" + ethnic
                + ", birthday=" + birthday
                + ", address=" + address
                + ", idNumber=" + idNumber
                + ", issueAuthority=" + issueAuthority
                + ", signDate=" + signDate
                + ", expiryDate=" + expiryDate
                + '}';
    }
}
