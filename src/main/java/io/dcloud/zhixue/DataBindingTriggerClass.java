package io.dcloud.zhixue;

/**
 * This class points to the databinding generated class to trigger generation of
 * DataBindingComponent
 */
public class DataBindingTriggerClass {
}
