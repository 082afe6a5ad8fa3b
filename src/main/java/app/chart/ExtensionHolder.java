package app.chart;

import app.chart.common.util.config.ConfigSource;

class ExtensionHolder {
   private FormatContext parent;
   private TokenMatcher payload;
   private boolean visible = true;
   private boolean modified = false;

   FormatContext getParent() {
      return this.parent;
   }

   void setParent(FormatContext context) {
      this.parent = context;
   }

   public void setPayload(TokenMatcher matcher) {
      this.payload = matcher;
   }

   public TokenMatcher getPayload() {
      return this.payload;
   }

   /**
    * Requires setParent to have been called first.
    */
   public ConfigSource getReference() {
      return this.parent.getSource();
   }

   public boolean isVisible() {
      return this.visible;
   }

   public boolean isModified() {
      return this.modified;
   }

   /**
    * Whether three-field dates must follow the locale's date order strictly. Off here: roles
    * come from the values, with the locale order as a hint.
    */
   boolean useLocaleDateOrder() {
      return false;
   }
}
