/*
 * Holds a person's contact details plus two groups of document fields, prefixed id and license,
 * such as numbers, dates and image references. Being Serializable lets it travel inside
 * OrderDetail through an Intent extra.
 */
package com.obvilor.qichuxing.ui.main.order.bean;

import java.io.Serializable;

public class Driver implements Serializable{
    public String              name;
    public String              mobile;

    /**
     * The date fields here and in the license group are boxed Long values, so each may be null
     * when absent.
     */
    public String              idName;
    public String              idGender;
    public String              idNation;
    public String              idAddress;
    public Long                idBirthDate;
    public String              idNumber;
    public String              idSignOrganization;
    public Long                idSignDate;
    public Long                idExpirationDate;
    public String              idFrontImage;
    public String              idBackImage;

    public String              licenseName;
    public String licenseNationality; //国家
    public String              licenseGender;
    public String              licenseAddress;
    public Long                licenseBirthDate;
    public String              licenseNumber;
    public String              licenseVehicleType;
    public Long                licenseFirstReceiveDate;
    public Long                licenseStartDate;
    public Long                licenseEndDate;
    public String              licenseImage;
}
