package ralravan.ipl;

/**
 * A plane of image data to process; VSImage only holds a field of this type.
 */
public class ProcessPlane {
}
