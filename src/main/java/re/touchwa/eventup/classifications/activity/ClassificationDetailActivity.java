/*
 * Empty activity; all behaviour comes from the TWRActivity base class.
 */
package re.touchwa.eventup.classifications.activity;

import re.touchwa.eventup.commons.TWRActivity;

public class ClassificationDetailActivity extends TWRActivity {

}
