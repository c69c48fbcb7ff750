// Stand-in for the SurveyMonkey SDK's error (not served here), as a survey result carries it in "smError".
package com.surveymonkey.surveymonkeyandroidsdk.utils;

import java.io.Serializable;

public class SMError extends Error implements Serializable {
    public String domain;

    public SMError(String domain, String description) {
        super(description);
        this.domain = domain;
    }

    public String getDomain() {
        return domain;
    }
}
