package ru.briteto.android.alibrasdk.base;

import java.lang.reflect.InvocationTargetException;

/**
 * Создатель пустого результата.
 */
public class EmptyResultCreator {

	/**
	 * Создает пустой (с дефолтным конструктором) объект.
	 * @param resultClass класс для создания.
	 * @param <T> тип результата.
	 * @return пустой объект.
	 */
	public static <T> T createObject(Class<T> resultClass) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException {
		// Needs a public no-argument constructor; otherwise NoSuchMethodException is thrown, and
		// an abstract class gives InstantiationException.
		return resultClass.getConstructor().newInstance();
	}

}
