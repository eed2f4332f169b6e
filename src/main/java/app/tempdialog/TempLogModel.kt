/*
 * Plain record of one logged event's three codes and optional message.
 */
package app.tempdialog

data class TempLogModel(val eventCode: Int, val eventTypeCode: Int, val eventSubTypeCode: Int, val message: String?)
