/*
 * Flat holder of six strings, all set by its single constructor; it has no method, sign or Content
 * wrapper, unlike request holders such as SavePhoneDnsBean.
 */
package com.brilavex.provincialgovernment.android.bean;

public class SaveAppLoginRecord {

    public String phoneHash;
    public String phoneMask;
    public String dnsId;
    public String dnsUrl;
    public String orgID;
    public String orgName;

    /**
     * No argument is checked, so a null passes straight into its field.
     */
    public SaveAppLoginRecord(String phoneHash, String phoneMask, String dnsId, String dnsUrl, String orgID, String orgName) {
        this.phoneHash = phoneHash;
        this.phoneMask = phoneMask;
        this.dnsId = dnsId;
        this.dnsUrl = dnsUrl;
        this.orgID = orgID;
        this.orgName = orgName;
    }
}
