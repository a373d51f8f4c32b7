/*
 * Holds one process-wide set of reimbursement choices behind getInstance. Every synchronized
 * getter and setter locks the instance, so a single read or write never lands inside a running
 * clear. String setters turn null into "", so the string getters never return null. clear, reset
 * and refresh empty the same fields, and isBudgetCenterRequired answers the same as
 * isBudgetRequired.
 */
package com.didi.es.data;

/**
 * What the passenger chose on the reimbursement pages of the order form: the remark (reason, its
 * ids and the note) and the budget center, and whether each is required. Unset values are "".
 */
public class BudgetSession {
    private static final BudgetSession INSTANCE = new BudgetSession();

    /**
     * Fields start as "" and false, the same values clear writes, so a fresh instance and a
     * cleared one look alike.
     */
    private String remarkName = "";
    private String remarkId = "";
    private String remarkNote = "";
    private boolean remarkRequired;
    private boolean noteRequired;
    private String budgetCenterName = "";
    private String budgetCenterId = "";
    private boolean budgetRequired;

    public static BudgetSession getInstance() {
        return INSTANCE;
    }

    private BudgetSession() {
    }

    public synchronized void setRemarkReason(String reason) {
        // Null becomes "", so setRemarkReason(null) followed by getRemarkName() gives "".
        remarkName = reason == null ? "" : reason;
    }

    public synchronized String getRemarkName() {
        return remarkName;
    }

    public synchronized void setRemarkIds(String ids) {
        remarkId = ids == null ? "" : ids;
    }

    public synchronized String getRemarkId() {
        return remarkId;
    }

    public synchronized void setRemarkNote(String note) {
        remarkNote = note == null ? "" : note;
    }

    public synchronized String getRemarkNote() {
        return remarkNote;
    }

    public synchronized void setRemarkRequired(boolean required) {
        remarkRequired = required;
    }

    public synchronized boolean isRemarkRequired() {
        return remarkRequired;
    }

    public synchronized void setNoteRequired(boolean required) {
        noteRequired = required;
    }

    /**
     * Reads the flag written by setNoteRequired, although the two method names differ.
     */
    public synchronized boolean isRemarkNoteRequired() {
        return noteRequired;
    }

    public synchronized void setBudgetName(String name) {
        budgetCenterName = name == null ? "" : name;
    }

    public synchronized String getBudgetCenterName() {
        return budgetCenterName;
    }

    public synchronized void setBudgetId(String id) {
        budgetCenterId = id == null ? "" : id;
    }

    public synchronized String getBudgetCenterId() {
        return budgetCenterId;
    }

    public synchronized void setBudgetRequired(boolean required) {
        budgetRequired = required;
    }

    public synchronized boolean isBudgetRequired() {
        return budgetRequired;
    }

    /**
     * Not synchronized itself, but isBudgetRequired takes the lock.
     */
    public boolean isBudgetCenterRequired() {
        return isBudgetRequired();
    }

    /** Forgets every choice, for a new order form. */
    public synchronized void clear() {
        remarkName = "";
        remarkId = "";
        remarkNote = "";
        remarkRequired = false;
        noteRequired = false;
        budgetCenterName = "";
        budgetCenterId = "";
        budgetRequired = false;
    }

    /**
     * Same as refresh: both only run clear, which takes the lock.
     */
    public void reset() {
        clear();
    }

    public void refresh() {
        clear();
    }
}
