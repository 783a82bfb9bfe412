package com.welrerex.chargingpile.dialog;

import android.os.Bundle;

import java.lang.reflect.Field;

/**
 *	@文件名CallbackHolder.java
 *	@包名com.welrerex.chargingpile.dialog
 *
 *	@用途用于在Dialog的生命周期内保持Dialog的监听接口的引用
 */
public class CallbackHolder {

	/**
	 * 用于Dialog点击监听事件的接口的类型
	 */
	private BaseDialogFragment.CallbackTarget callback;

	/**
	 * 用于Dialog点击监听事件的接口的子类完整类名
	 */
	private String callbackClassName;

	/**
	 * 获取用于回调的对象
	 * @return 用于回调的对象
     */
	public BaseDialogFragment.CallbackTarget getCallback() {
		return callback;
	}

	/**
	 * 设置用于回调的对象
	 * @param callback	用于回调的对象
     */
	public void setCallback(BaseDialogFragment.CallbackTarget callback) {
		this.callback = callback;
		// The class name is kept alongside the object so the binding can be matched again after
		// the object itself is gone.
		this.callbackClassName = callback == null ? null : callback.getClass().getName();
	}

	/**
	 * 存储状态
	 */
	public void saveState(Bundle bundle) {
		if(bundle != null) {
			// Only the class name is saved; the callback object cannot go into a Bundle.
			bundle.putString("key", callbackClassName);
		}
	}

	/**
	 * 恢复状态
	 */
	public void restoreState(Bundle bundle) {
		if(bundle != null) {
			callbackClassName = bundle.getString("key");
		}
	}

	/**
	 * 绑定指定参数
	 * @param o Object
     */
	public void bindCallbackFrom(Object o) {
		Field[] fields;
		//还原Dialog监听回调(如果对话框还显示着)
		if(o != null && needsCallbackBinding()) {
			//先尝试直接强转回调对象
			if(o instanceof BaseDialogFragment.CallbackTarget && o.getClass().getName().equals(callbackClassName)) {
				setCallback((BaseDialogFragment.CallbackTarget)o);
			} else {
				//尝试从父对象的字段中取相同类型的接口作为回调对象(嵌套类可以这样)
				fields = o.getClass().getDeclaredFields();
				for(Field field : fields) {
					Object value;
					try {
						// Private fields are made accessible first, so a listener kept in one is
						// found too.
						field.setAccessible(true);
						value = field.get(o);
						if(value instanceof BaseDialogFragment.CallbackTarget && value.getClass().getName().equals(callbackClassName)) {
							setCallback((BaseDialogFragment.CallbackTarget)field.get(o));
						}
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}

				}
			}
		}
	}

	/**
	 * 返回是否需要绑定用于回调的{@link CallbackHolder#callback}对象
	 * @return true:需要绑定
     */
	private boolean needsCallbackBinding() {
		// Binding is needed only when a name was restored but no object has been attached yet.
		return callbackClassName != null && callback == null;
	}
}
