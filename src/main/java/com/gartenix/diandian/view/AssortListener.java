package com.gartenix.diandian.view;

/**
 * class name: AssortListener
 * 实现触摸右边的sortview时的监听器
 */
public interface AssortListener {
}
