package app.chart;

/**
 * Drawing state shared by every shape of a kind. speechBubbleStem is the side the speech bubble's
 * stem sits on: 1 and 2 round the right half, 3 and 4 the left half (1 unless set).
 */
class ChatState {
    static int speechBubbleStem = 1;
}
