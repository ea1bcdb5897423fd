// Stand-in for appcompat's SupportMenu (renamed library class): the menu that MenuAdapter wraps.
package menus;

public class MenuModel {
}
