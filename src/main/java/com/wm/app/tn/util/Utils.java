package com.wm.app.tn.util;

import com.wm.app.b2b.server.Service;
import com.wm.app.tn.doc.BizDocEnvelope;
import com.wm.app.tn.err.ActivityLogEntry;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataFactory;
import com.wm.data.ValuesEmulator;

import java.sql.Timestamp;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class Utils {

    /**
     * Entry type 0 is treated as an error. The class name is compared ignoring case.
     */
    private static final Predicate<ActivityLogEntry> RECOGNITION_ERROR =
            activityLogEntry ->
                    activityLogEntry.getEntryType() == 0 &&
                            "Recognition".equalsIgnoreCase(activityLogEntry.getEntryClass());

    private static final Predicate<ActivityLogEntry> ANY_ERROR =
            activityLogEntry ->
                    activityLogEntry.getEntryType() == 0;

    public static String convertIDataToXML(IData bodyIData) throws Exception {
        IData svcPipeline = IDataFactory.create();
        ValuesEmulator.put(svcPipeline, "document", bodyIData);
        // addHeader "false" asks the service to leave out the XML declaration.
        ValuesEmulator.put(svcPipeline, "addHeader", "false");
        Service.doInvoke("pub.xml", "documentToXMLString", svcPipeline);
        return ValuesEmulator.getString(svcPipeline, "xmldata");

    }

    // Builds a SQL IN clause such as ('a','b'); single quotes in values are doubled
    public static final String getInClauseValues(List<String> values) {
        String inClauseData = null;
        if (values == null || values.size() == 0) {
            inClauseData = "()";
        } else {
            // ["a","o'b"] gives ('a','o''b'). A null element comes out as 'null'. A null or empty
            // list gives "()".
            inClauseData = values.stream().map(value -> value == null ? null : value.replace("'", "''"))
                    .collect(Collectors.joining("','", "('", "')"));
        }
        return inClauseData;
    }

    /**
     * Given a BizDocEnvelope, this method determines whether the Envelope has 'valid' Recognition errors
     *
     * @param bizDoc BizDocEnvelope
     * @return true if it is a 'valid' Recognition error, false otherwise
     */
    public static boolean hasValidRecognitionErrors(BizDocEnvelope bizDoc) {
        return hasValidDocErrors(bizDoc, RECOGNITION_ERROR);
    }

    /**
     * Given a BizDocEnvelope, this method determines whether the Envelope has 'valid' ANY errors
     *
     * @param bizDoc BizDocEnvelope
     * @return true if it is a 'valid' error, false otherwise
     */
    public static boolean hasValidDocErrors(BizDocEnvelope bizDoc) {
        return hasValidDocErrors(bizDoc, ANY_ERROR);
    }

    // An error is 'valid' if it matches the predicate and was logged at or after the document's process start time;
    // without a process start time every error counts
    public static boolean hasValidDocErrors(BizDocEnvelope bizDoc, Predicate<ActivityLogEntry> activityLogEntryPredicate) {
        // bizDoc and its error set must be non-null.
        if (bizDoc.getErrorSet().hasErrors()) {
            Timestamp processStartTime = bizDoc.getProcessStartTime();
            if (processStartTime != null) {
                IDataCursor errorSetCursor = bizDoc.getErrorSet().getCursor();
                while (errorSetCursor.next()) {
                    // Each error-set value is cast to ActivityLogEntry[]. Any other value type
                    // throws ClassCastException.
                    ActivityLogEntry[] activityLogEntries = (ActivityLogEntry[]) errorSetCursor.getValue();
                    if (activityLogEntries != null && activityLogEntries.length > 0) {
                        // Entries are scanned from the last index back to the first. An error
                        // logged exactly at the process start time still counts.
                        Optional<Timestamp> firstErrorTimeAfterProcess = IntStream.rangeClosed(0, activityLogEntries.length - 1)
                                .map(index -> activityLogEntries.length - 1 - index).mapToObj(activityLogErrorIndex -> activityLogEntries[activityLogErrorIndex])
                                .filter(activityLogEntryPredicate).map(ActivityLogEntry::getEntryTimestamp)
                                .filter(errorTimestamp -> errorTimestamp.after(processStartTime) || errorTimestamp.equals(processStartTime)).findFirst();
                        if (firstErrorTimeAfterProcess.isPresent()) {
                            errorSetCursor.destroy();
                            return true;
                        }
                    }
                }
                errorSetCursor.destroy();
            } else {
                // Without a process start time, any error in the set counts, even one the
                // predicate would reject.
                return true;
            }
        }
        return false;
    }

    /**
     * Returns <code>true</code> if and only if the passed in <code>String[]</code> is a blank array.
     *
     * @param array The <code>String[]</code> to test for blankness.
     * @return <code>true</code> if and only if the passed in <code>String[]</code> is a blank array.
     */
    public static boolean isArrayBlank(String[] array) {
        return (array == null || array.length == 0);
    }

    /**
     * Returns <code>true</code> if and only if the passed in <code>String[]</code> is a not blank array.
     *
     * @param array The <code>String[]</code> to test for blankness.
     * @return <code>true</code> if and only if the passed in <code>String[]</code> is a not blank array.
     */
    public static boolean isArrayNotBlank(String[] array) {
        return (!isArrayBlank(array));
    }
}
