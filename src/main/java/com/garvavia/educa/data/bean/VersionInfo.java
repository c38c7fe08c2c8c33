package com.garvavia.educa.data.bean;

/**
 * 版本信息
 */
public class VersionInfo {

}
