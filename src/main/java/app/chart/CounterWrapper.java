package app.chart;

// 计数器包装器
// 功能：封装单元格样式数据，提供访问和查询方法
public class CounterWrapper {

    // 构造函数：创建计数器包装器
    CounterWrapper(CellStyle2 z) {
        // Every read goes to the wrapped style each time; nothing is cached here.
        this.counter = z;
    }

    // 获取实数值
    // 返回：原始实数值
    double rawValue() {
        return this.counter.getWidthAsDouble();
    }

    // 获取值
    // 返回：单元格值
    public Color getValue() {
        return this.counter.getSolidFill().getColor();
    }

    // 获取总计
    // 返回：总计值
    public double getTotal() {
        return this.counter.getSolidFill().getTransparency();
    }

    // 检查是否激活
    // 返回：true-激活，false-未激活
    public boolean isActive() {
        // Every fill type other than 1 (none) counts as active.
        return this.counter.getFillType() != 1;
    }

    // ========== 计数器数据字段 ==========
    private CellStyle2 counter;  // 单元格样式对象
}
