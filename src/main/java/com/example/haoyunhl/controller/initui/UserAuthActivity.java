/*
 * Reuses IdentityAuthActivity unchanged, except that needPhoto returns false.
 */
package com.example.haoyunhl.controller.initui;

/** 用户实名认证 (自动审核): 只填姓名和身份证号, 不要照片 */
public class UserAuthActivity extends IdentityAuthActivity {

    @Override
    protected boolean needPhoto() {
        return false;
    }
}
