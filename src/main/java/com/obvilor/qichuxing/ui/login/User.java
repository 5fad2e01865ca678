/*
 * Holds the user fields that a login reply carries, as public fields.
 */
package com.obvilor.qichuxing.ui.login;

public class User {
   public String userId;
   public String loginName;
   public String mobile;
   public String email;
   public String token;
   public int gender;
   public String profile;
   public String nickname;
   public int status;
}
