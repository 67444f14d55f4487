package unnamed;

/** The function a function-typed adapter stands for. */
public interface FunctionDelegate extends kotlin.Function {
}
