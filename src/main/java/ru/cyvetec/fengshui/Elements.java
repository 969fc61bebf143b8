/*
 * Groups the five elements as inner classes, each carrying a name string in Russian. Each Elements
 * object creates one instance of each class.
 */
package ru.cyvetec.fengshui;

public class Elements {
    public Elements() {}

    public interface ElementsInterface {
        /**
         * An interface field is implicitly static and final. Each class's own name field hides it,
         * so a reference typed as ElementsInterface reads this constant, not the element's name.
         */
        public String name = "";
    }

    // дерево, земля, огонь, вода, металл

    public class Tree implements ElementsInterface {
        public String name = "Дерево";
    }

    public class Earth implements ElementsInterface {
        public String name = "Земля";
    }

    public class Fire implements ElementsInterface {
        public String name = "Огонь";
    }

    public class Water implements ElementsInterface {
        public String name = "Вода";
    }

    public class Metal implements ElementsInterface {
        public String name = "Металл";
    }

    public Tree tree  = new Tree();
    public Earth earth  = new Earth();
    public Fire fire  = new Fire();
    public Water water  = new Water();
    public Metal metal  = new Metal();
}
