package com.wm.app.tn.data;

/**
 * The outcome of importing one asset: its type, id and name, a status, a message and a stack trace.
 */
public class ImportMessage {

    private final String assetType;

    private final String id;

    private final String name;

    private final int status;

    private final String message;

    private final String stackTrace;

    public ImportMessage(String assetType, String id, String name, int status, String message, String stackTrace) {
        this.assetType = assetType;
        this.id = id;
        this.name = name;
        this.status = status;
        this.message = message;
        this.stackTrace = stackTrace;
    }

    @Override
    public String toString() {
        return "ImportMessage [assetType=" + assetType + ", id=" + id + ", name=" + name + ", status=" + status
                + ", message=" + message + "]";
    }
}
