package app.chart;

/**
 * 接收值处理器。
 */
public interface Resolver2 {

    /**
     * 处理指定数据并返回结果。
     * @param holder 待处理的数据
     */
    public Object resolve(ValueHolder2 holder);
}
