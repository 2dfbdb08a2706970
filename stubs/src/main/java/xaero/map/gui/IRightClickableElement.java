// Stand-in for Xaero's world map IRightClickableElement: something with a right-click menu.
package xaero.map.gui;

public interface IRightClickableElement { }
