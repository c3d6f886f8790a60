// Stand-in for the data-entity framework's pair of values; only its type is used here.
package kd.bos.dataentity;

public class Tuple<T1, T2> {
}
