package com.widget.miaotu.data;

/**
 * Declares no fields or methods; instances carry no state.
 */
public class PCZMananger
{
}
