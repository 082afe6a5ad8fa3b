package app.chart;

class Node3 {
}
