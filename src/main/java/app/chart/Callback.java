/*
 * Two hooks, each given the Session, one for its start and one for its end.
 */
package app.chart;

public interface Callback {
   void onBegin(Session session);

   void onEnd(Session session);
}
