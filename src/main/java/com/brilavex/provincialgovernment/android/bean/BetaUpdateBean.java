/*
 * Update metadata, with the file size nested in BinaryBean; updated_at and fsize are ints that
 * read 0 when unset.
 */
package com.brilavex.provincialgovernment.android.bean;

public class BetaUpdateBean {

    public String name;
    public String changelog;
    public int updated_at;
    public String versionShort;
    public String build;
    public String update_url;
    public BinaryBean binary;

    public static class BinaryBean {

        public int fsize;
    }


}
