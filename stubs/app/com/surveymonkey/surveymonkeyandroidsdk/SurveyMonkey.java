// Stand-in for the SurveyMonkey SDK (not served here): the app only creates it; no survey is shown.
package com.surveymonkey.surveymonkeyandroidsdk;

public class SurveyMonkey {
}
