package ru.briteto.android.base;

/**
 * Return true to keep the activity open. fromToolbar tells the toolbar button apart from the back
 * key.
 */
public interface OnBackPressedListener {

    /**
     * Вызывается, когда происходит back на активити или поставленно прерывание
     * @param fromToolbar или через кнопки
     * @return активити не закрывать
     */
    boolean onBackPressed(boolean fromToolbar);
}
