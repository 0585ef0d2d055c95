package com.valdafen.jkit.event;

/**
 * 이벤트 작업을 위한 기본 객체
 */
public class AEvent {
}
