/*
 * Holds an upload request: an account amount, a payment type and a File, with the username given
 * explicitly. The amount and type come from the constructor, while the file is only attached
 * through setFile. All three can be read and replaced through getters and setters.
 */
package com.misanor.youbangbang.bean.params;

import java.io.File;

public class UploadParams extends UserNameParams {
    private float accountmoney;
    private int paytype;
    private File file;


    /**
     * The file field is not set here and stays null until setFile is called.
     */
    public UploadParams(String username, float accountmoney, int paytype) {
        super(username);
        this.accountmoney = accountmoney;
        this.paytype = paytype;
    }

    public float getAccountmoney() {
        return accountmoney;
    }

    public void setAccountmoney(float accountmoney) {
        this.accountmoney = accountmoney;
    }

    public int getPaytype() {
        return paytype;
    }

    public void setPaytype(int paytype) {
        this.paytype = paytype;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
