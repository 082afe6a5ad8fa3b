/*
 * Plain data holder with package-visible fields for an OleObject icon and MIME type, URL, title
 * and summary strings, and no behaviour.
 */
package app.chart;

class EntryInfo {
   OleObject icon;
   String mimeType;
   String url;
   String title;
   String summary;
}
