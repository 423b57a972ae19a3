/*
 * Flat holder of feedback fields, not wrapped in a nested Content like the other request types.
 */
package com.brilavex.provincialgovernment.android.bean;

import java.io.File;
import java.util.List;

public class FeedbackBean {
     public String method;
     public String sign;
     public String phoneHash;
     public String phoneMask;
     public String dnsId;
     public String orgId;
     public List<File> inputFile;
     public String advice;
     public String contactWay;

     /**
      * Sets only five fields; method, sign, inputFile and contactWay stay null, so inputFile must
      * be assigned before anything iterates it.
      */
     public FeedbackBean(String phoneHash, String phoneMask, String dnsId, String orgId, String advice) {
          this.phoneHash = phoneHash;
          this.phoneMask = phoneMask;
          this.dnsId = dnsId;
          this.orgId = orgId;
          this.advice = advice;
     }
}
