/*
 * Serializable row bean for an attachment field. It adds a file name, a folder and a submit flag
 * to the shared row properties it inherits from FormBaseRowInfo, and stores each value through
 * plain getters and setters without checks.
 */
package com.lorsavio.form.bean;

public class FormAttachmentViewRowInfo extends FormBaseRowInfo {
    private static final long serialVersionUID = 5211446126864215155L;
    private String fileName;
    private String folder;
    private boolean submitFile;

    public String getFileName() {
        return fileName;
    }

    public String getFolder() {
        return folder;
    }

    public boolean isSubmitFile() {
        return submitFile;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public void setSubmitFile(boolean submitFile) {
        this.submitFile = submitFile;
    }
}
