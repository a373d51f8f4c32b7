/*
 * Holds the answer to a deletion request: besides errno and error, a subtitle, a prompt title and
 * two lists of lines, one for the prompt text and one for the failure text. The private fields
 * have no setters here; they are filled when the answer is parsed, and the getters only read them.
 */
package com.didi.unifylogin.base.net.pojo.response;

import java.io.Serializable;
import java.util.List;

/**
 * The answer to deleting an account: 41000 with what deletion means, 41006 with why it failed.
 */
public class DeleteAccountResponse extends BaseResponse {

    private String subTitle;
    private String subPromptTitle;
    private List<DeleteContent> deleteAccountPromptTexts;
    private List<DeleteContent> deleteAccountFailTexts;

    public String getSubTitle() {
        return subTitle;
    }

    public String getSubPromptTitle() {
        return subPromptTitle;
    }

    public List<DeleteContent> getDeleteAccountPromptTexts() {
        return deleteAccountPromptTexts;
    }

    public List<DeleteContent> getDeleteAccountFailTexts() {
        return deleteAccountFailTexts;
    }

    /** One line of the list. */
    public static class DeleteContent implements Serializable {

        private String tag;

        /**
         * Returns this so the tag can be set within a chain of calls.
         */
        public DeleteContent setTag(String tag) {
            this.tag = tag;
            return this;
        }
    }
}
