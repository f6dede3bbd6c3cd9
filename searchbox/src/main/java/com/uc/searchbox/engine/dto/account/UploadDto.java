/*
 * Holds one url string, which Gson would map from the key url.
 */
package com.uc.searchbox.engine.dto.account;

import java.io.Serializable;

public class UploadDto implements Serializable {

    private static final long serialVersionUID = 1823407017388231822L;

    public String url;
}
