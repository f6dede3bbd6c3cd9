/*
 * Serializable holder for one url string and nothing else.
 */
package com.uc.searchbox.lifeservice.engine.dto;

import java.io.Serializable;

public class UploadDto implements Serializable {

    private static final long serialVersionUID = 1823407017388231822L;

    public String url;

}
