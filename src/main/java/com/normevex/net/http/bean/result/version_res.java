/*
 * Response holding one VersionEntity in data, beside code and message.
 */
package com.normevex.net.http.bean.result;

import com.normevex.ui.view.versionDialog.VersionEntity;

public class version_res extends base_res {
    public VersionEntity data;
}
