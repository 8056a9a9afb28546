package com.lorsavio.brivolio.project.crm.querycreator;

/**
 * 基础查询创建类
 */
public abstract class BaseQueryCreator {

}
