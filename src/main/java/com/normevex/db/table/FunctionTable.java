/*
 * A plain holder for a function state row: one function of a device category and model, with its
 * start and end values.
 */
package com.normevex.db.table;

/**
 * 功能状态表
 * */
public class FunctionTable {

    public FunctionTable(){
    }

    /**
     * Sets the six text fields, leaving id and functionUseType at 0. In this constructor
     * valueStart comes before valueEnd.
     */
    public FunctionTable(String categoryCode,String typeCode,String functionType,
                         String functionName,String valueStart,String valueEnd){
        this.categoryCode = categoryCode;
        this.typeCode = typeCode;
        this.functionType = functionType;
        this.functionName = functionName;
        this.valueStart = valueStart;
        this.valueEnd = valueEnd;
    }

    public int id;

    // 品类编码
    public String categoryCode;

    // 品类型号
    public String typeCode;

    // 功能缩写
    public String functionType;

    // 功能名称
    public String functionName;

    public int functionUseType;//设备功能使用，0 不用使用，1：用于显示， 2:用于调光灯,功能选择页标题处使用   3:用于插座取电量，充电时间，放充电时间时状态
    public String valueEnd;
    public String valueStart;
}
