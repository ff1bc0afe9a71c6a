// Stand-in for the PromptLibrary dialogs (me.leefeng.promptlibrary).
package me.leefeng.promptlibrary;

public interface PromptButtonListener {
    void onClick(PromptButton button);
}
