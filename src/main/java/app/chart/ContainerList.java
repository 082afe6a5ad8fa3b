package app.chart;

/** The points of one rule entry of a shape (ItemGroup.getPoints), in order. */
class ContainerList extends BaseTokenList<ObjectItem> {
}
