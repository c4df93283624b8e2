package ralbetix.com.pricecat.model;

/**
 * One catalogue entry: id is the table's row id, product_id the id the user sees and types.
 */
public class Product {
    private int id;
    private int product_id;
    private String name;
    private float price;

    /**
     * New products are built with id 0 before they are added; the tests do this in addProduct.
     */
    public Product(int id, int product_id, String name, float price) {
        this.id = id;
        this.product_id = product_id;
        this.name = name;
        this.price = price;
    }

    public int getId() {
        return id;
    }

    public int getProduct_id() {
        return product_id;
    }

    public String getName() {
        return name;
    }

    public float getPrice() {
        return price;
    }
}
