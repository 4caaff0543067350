{"code":1}
